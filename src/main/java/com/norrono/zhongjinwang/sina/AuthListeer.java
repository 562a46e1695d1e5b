/*
 * Weibo authorization callback. On completion it parses an Oauth2AccessToken from the result
 * Bundle and, if the session is valid, saves it through AccessTokenKeeper with the stored Context;
 * otherwise it shows the Bundle's code value in a toast. Exceptions are shown with their message,
 * and cancel does nothing.
 */
package com.norrono.zhongjinwang.sina;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class AuthListeer implements WeiboAuthListener
{
	private Oauth2AccessToken mAccessToken;
	private Context context;
	public AuthListeer(Context context)
	{
		 this.context = context;
		}
	@Override
	public void onComplete(Bundle values) 
	{
		
		// 从 Bundle 中解析 Token
        mAccessToken = Oauth2AccessToken.parseAccessToken(values);
        mAccessToken.getPhoneNum();
        // The token is only saved when it is valid; an invalid token stays in mAccessToken but is
        // never saved.
        if (mAccessToken.isSessionValid()) 
        {
            // 保存 Token
            AccessTokenKeeper.writeAccessToken(this.context, mAccessToken);
        }
        else
        {
            // 授权无效时显示返回的 Code
            String code = values.getString("code");
            Toast.makeText(this.context, code, Toast.LENGTH_LONG).show();
        }
	}

	@Override
	public void onCancel() 
	{
	}

	@Override
	public void onWeiboException(WeiboException e) 
	{
		Toast.makeText(this.context, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
	}
	
	
}
