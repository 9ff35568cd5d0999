package com.example.yoh316_dombajc.androidesamsatjateng;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * The host's part: on a device getIdentifier("@drawable/name", null, pkg) skips the leading '@'
 * (libandroidfw's ExtractResourceName); Robolectric's port of it does not, so this skips it first.
 */
@Implements(value = AssetManager.class, isInAndroidSdk = false)
public class AtResourceNameShadow extends ShadowArscAssetManager14 {
    @Implementation
    protected static int nativeGetResourceIdentifier(long ptr, String name, String defType, String defPackage) {
        // Only one leading '@' is removed: "@drawable/x" becomes "drawable/x". Names without it
        // pass through unchanged.
        return ShadowArscAssetManager10.nativeGetResourceIdentifier(ptr, name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
    }
}
