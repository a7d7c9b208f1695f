// Stands in for Easemob chat SDK's VoiceMessageBody: a recorded file and its length in seconds.
// Nothing is uploaded in this process, so the remote url is the local file's path.
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends MessageBody {

    private final String localUrl;
    private final int length;

    public VoiceMessageBody(File file, int length) {
        this.localUrl = file.getAbsolutePath();
        this.length = length;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return localUrl;
    }

    public int getLength() {
        return length;
    }
}
