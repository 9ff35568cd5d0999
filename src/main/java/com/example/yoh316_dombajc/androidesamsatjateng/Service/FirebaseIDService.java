/*
 * The refresh callback has an empty body, so token refreshes are ignored here.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.Service;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
    }
}
