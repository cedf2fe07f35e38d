// Stand-in for the umsharelibrary share module: the sign-in result SsoLoginActivity puts in its
// result under "ssoBean" (never, here: every sign-in is refused).
package com.android.yo.umsharelibrary;

public class SsoBean extends ShareLoginInfo {
}
