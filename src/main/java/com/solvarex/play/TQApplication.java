/*
 * Creates one Sdk_Quick when the application starts and hands it to the activities through getSdk.
 */
package com.solvarex.play;

import android.app.Application;

import com.solvarex.sdk.Sdk_Quick;
import com.solvarex.sdk.SdkBase;

/** The application: installs the channel's SDK when it is created. */
public class TQApplication extends Application {
    private SdkBase m_sdk;

    @Override
    public void onCreate() {
        super.onCreate();
        m_sdk = new Sdk_Quick();
        // The boolean that initApp returns is ignored.
        m_sdk.initApp(this);
    }

    public SdkBase getSdk() {
        return m_sdk;
    }
}
