package com.valsadex.ieltspractice.model.user;

import com.valsadex.ieltspractice.model.Itest24EndTestDataRequest;

import java.io.Serializable;
import java.util.List;

public class Itest24ProfileDataResponse implements Serializable {
    private UsersForm usersBO;
    private List<Itest24EndTestDataRequest> lstItest24TestHisBO;

    public UsersForm getUsersBO() {
        return usersBO;
    }

    public void setUsersBO(UsersForm usersBO) {
        this.usersBO = usersBO;
    }

    public List<Itest24EndTestDataRequest> getLstItest24TestHisBO() {
        return lstItest24TestHisBO;
    }

    public void setLstItest24TestHisBO(List<Itest24EndTestDataRequest> lstItest24TestHisBO) {
        this.lstItest24TestHisBO = lstItest24TestHisBO;
    }
}
