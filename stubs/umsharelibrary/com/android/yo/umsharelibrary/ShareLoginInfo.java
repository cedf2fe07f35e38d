// Stand-in for the umsharelibrary share module: the account a sign-in through another app hands back.
package com.android.yo.umsharelibrary;

import java.io.Serializable;

public class ShareLoginInfo implements Serializable {
    public String openId;
    public String name;
    public String avatarUrl;
    public String token;
    public int sex;
}
