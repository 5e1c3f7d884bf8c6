// Stand-in for the Facebook SDK's Graph API "me" request: answers with the profile of the token.
package com.facebook;

public class GraphRequest {
    private final AccessToken token;

    private GraphRequest(AccessToken token) {
        this.token = token;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token);
    }

    public GraphResponse executeAndWait() {
        return new GraphResponse(token == null ? null : token.profile);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(org.json.JSONObject object, GraphResponse response);
    }
}
