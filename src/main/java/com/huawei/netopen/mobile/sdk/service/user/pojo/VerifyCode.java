package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.graphics.Bitmap;

/**
 * 验证码获取结果。
 * image is set only for an image code (account registration); SMS and email codes carry only the
 * session id.
 */
public class VerifyCode
{
    /**
     * 验证码会话ID，提交验证码时带上<br/>
     * 限制：无
     */
    private String sessionId;

    /**
     * 图片验证码<br/>
     * 限制：无
     */
    private Bitmap image;

    public String getSessionId()
    {
        return sessionId;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public Bitmap getImage()
    {
        return image;
    }

    public void setImage(Bitmap image)
    {
        this.image = image;
    }
}
