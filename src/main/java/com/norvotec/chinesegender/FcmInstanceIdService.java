/*
 * Runs when Firebase issues a new instance token: it reads and logs the token, broadcasts the bare
 * action that MainActivity registers for, and saves the token through TokenStore so MainActivity
 * can later send it to the server.
 */
package com.norvotec.chinesegender;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FcmInstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String recent_token = FirebaseInstanceId.getInstance().getToken();
        Log.d("mytoken", "Refreshed token: " + recent_token);


        this.getApplicationContext().sendBroadcast(new Intent("myfcmtokenbroadcast"));

        saveToken(recent_token);
    }


    public void saveToken(String token){
        TokenStore.getInstance(getApplicationContext()).saveToken(token);
    }
}
