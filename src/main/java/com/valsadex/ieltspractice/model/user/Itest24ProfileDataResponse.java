/*
 * Carries a profile reply: the user record and a list of test-history entries, typed as end-test
 * requests; both fields are only read here and stay null until filled.
 */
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

    public List<Itest24EndTestDataRequest> getLstItest24TestHisBO() {
        return lstItest24TestHisBO;
    }
}
