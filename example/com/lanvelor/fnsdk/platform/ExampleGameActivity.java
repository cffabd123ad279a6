/*
 * Runs a full session against FNAdapterBelnoRex as a chain of callbacks, where each step starts
 * only from the result of the one before. onCreate sets the user listener and asks for the
 * agreement. Code 0 leads to init, init success leads to login, and the first login success leads
 * to play, which sends the role reports and then pays. The logins counter is the only state that
 * tells the first login from later ones: any later success opens the exit dialog, whose onExit
 * sets exited. Lifecycle, activity result and permission result callbacks go to the adapter after
 * the framework's own handling.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

/**
 * The example game: plays the FN framework's part for FNAdapterBelnoRex. It forwards its lifecycle,
 * activity and permission results, asks for the agreement, then inits, logs in, reports its role and
 * pays; logout() and the relogin that follows lead to the exit dialog. Each callback is printed.
 */
public class ExampleGameActivity extends Activity {

    /**
     * Every call in this activity goes through this one adapter; it is created with the activity,
     * before onCreate runs.
     */
    FNAdapterBelnoRex adapter = new FNAdapterBelnoRex();
    /**
     * Successful logins so far; only onLoginSucceed reads or raises it.
     */
    private int logins;
    /**
     * Only the exit dialog's onExit sets this; it is public so a driver such as ExampleRun can
     * poll it to end its loop.
     */
    public boolean exited;

    static void print(String line) {
        System.out.println("[game] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is set before the agreement is asked, so it is in place before init and
        // login, which start only from the agreement callback.
        adapter.setUserListener(new SsjjFNUserListener() {
            public void onLoginSucceed(SsjjFNUser user) {
                print("login succeeded: uid=" + user.uid + " name=" + user.name + " ext=" + user.ext);
                // Pre-increment: the first success makes logins 1 and plays; any later one, such
                // as the one after logout(), makes it 2 or more and opens the exit dialog instead.
                if (++logins == 1) {
                    play();
                } else {
                    adapter.showPlatformExitDialog(new SsjjFNExitDialogListener() {
                        public void onExit() {
                            print("exit");
                            exited = true;
                        }
                    });
                }
            }

            public void onLoginFailed(String msg) {
                print("login failed: " + msg);
            }

            public void onLoginCancel() {
                print("login cancelled");
            }

            public void onLogoutException(String msg) {
                print("logout failed: " + msg);
            }

            public void onLogout() {
                print("logged out");
            }
        });
        adapter.invoke(this, "showPlatPermissionTip", new SsjjFNParams(), new SsjjFNListener() {
            public void onCallback(int code, String msg, SsjjFNParams params) {
                print("agreement: " + code + " " + msg);
                // Any code other than 0 only prints, so the session stops there and init never
                // runs.
                if (code == 0) {
                    init();
                }
            }
        });
    }

    private void init() {
        adapter.init(this, new SsjjFNInitListener() {
            public void onSucceed() {
                print("init succeeded");
                // Login starts only here, so it never runs before init has succeeded.
                adapter.login(ExampleGameActivity.this);
            }

            public void onFailed(String msg) {
                print("init failed: " + msg);
            }
        });
    }

    private void play() {
        adapter.logSelectServer("1", "hero", "1");
        adapter.logCreateRole("r1", "hero", "1", "S1");
        adapter.logEnterGame("r1", "hero", "1", "1", "S1");
        // The product repeats the reported role's values: server 1, role r1 named hero at level 1.
        SsjjFNProduct product = new SsjjFNProduct();
        product.uid = "u1";
        product.serverId = "1";
        product.callbackInfo = "cb";
        product.price = "6";
        product.rate = 10;
        product.productId = "p60";
        product.productName = "60 gems";
        product.productDesc = "60 gems";
        product.roleId = "r1";
        product.roleName = "hero";
        product.level = "1";
        // The game prints only a pay failure.
        adapter.pay(this, product, new SsjjFNPayListener() {
            public void onFailed(String msg) {
                print("pay failed: " + msg);
            }
        });
    }

    public void logout() {
        adapter.logout(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        adapter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        adapter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        adapter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The three results go into one SsjjFNParams under the keys requestCode, permissions and
        // grantResults; the null listener means nothing is reported back.
        SsjjFNParams params = new SsjjFNParams();
        params.put("requestCode", requestCode);
        params.put("permissions", permissions);
        params.put("grantResults", grantResults);
        adapter.invoke(this, "onRequestPermissionsResult", params, null);
    }
}
