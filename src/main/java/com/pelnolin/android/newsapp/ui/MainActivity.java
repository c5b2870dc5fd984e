/*
 * Hosts the app's main screen: a sliding side menu plus a content area that swaps between the
 * home, user and settings fragments. onCreate loads the saved login into UserManager, starts
 * ShareSDK and sets up the sliding menu. It then adds the menu fragment before the home fragment,
 * because the home branch calls menuFragment.initData(). Fragments report back through
 * handleFragmentEvent, which sends switch requests to toFragment and title updates to initTitle,
 * and toFragment closes an open menu before every switch. An intent flagged as coming from a push
 * is forwarded to ContentActivity, and the back key needs two presses within two seconds to leave.
 */
package com.pelnolin.android.newsapp.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.tool.ShareprefenceManager;
import com.pelnolin.android.newsapp.tool._CommenUtil;
import com.pelnolin.android.newsapp.tool._Key;
import com.pelnolin.android.newsapp.ui.fragment.FragmentHome;
import com.pelnolin.android.newsapp.ui.fragment.FragmentSetting;
import com.pelnolin.android.newsapp.ui.fragment.FragmentUser;
import com.pelnolin.android.newsapp.user.UserManager;
import com.mm.android.jwt.mainmenu.MenuFragment;
import com.mm.android.jwt.mainmenu.SlidingFragmentActivity;
import com.mm.android.jwt.mainmenu.SlidingMenu;
import com.mm.android.jwt.mainmenu.SlidingMenuInterface;

public class MainActivity extends SlidingFragmentActivity implements
        SlidingMenuInterface, View.OnClickListener {

    /**
     * Set from getSlidingMenu() in initSlidingMenu. addIgnoredView, removeIgnoredView and toggled
     * all use it, so they need onCreate to have run first.
     */
    private SlidingMenu sm;

    View btn_menu;
    View btn_fontCtrl;
    View titleView;
    TextView txt_title;

    private BroadcastReceiver mBroadcast;

    /**
     * Reused for every fragment request made from this class. After onCreate it holds KEY_FRTID 1,
     * the home id, and the TOFRAGMENT message reuses it as it stands.
     */
    private Bundle mBundle = new Bundle();

    /**
     * Time in ms of the last back press that showed the exit hint. It is 0 until the first press,
     * so the first press always shows the hint.
     */
    long mBackTime = 0;
    /**
     * Set with each exit hint. A second back press ends the activity only while this is true.
     */
    boolean mCanExist;

    private final int TOFRAGMENT = 1;

    /**
     * Created by the menu branch (id 4) of toFragment. The home branch and onResume call initData
     * on it.
     */
    MenuFragment menuFragment;

    /**
     * TOFRAGMENT opens whatever fragment id mBundle holds at that moment. Other message ids are
     * seen only by the base class.
     */
    @Override
    public void handlerMessage(Message msg) {
        super.handlerMessage(msg);
        switch (msg.what) {

            case TOFRAGMENT:
                toFragment(mBundle);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs first so UserManager holds the saved login state before any fragment is added.
        initUserInfo();
        ShareSDK.initSDK(this);
        _CommenUtil.initScreen(this);
        setBehindContentView(R.layout.view_mainmenu);
        initSlidingMenu();
        // menu first, then the home page
        mBundle.putInt(_Key.KEY_FRTID, 4);
        toFragment(mBundle);
        mBundle.putInt(_Key.KEY_FRTID, 1);
        toFragment(mBundle);
        inflaterView();
        setListener();
        // A screen recreated from its saved state has opened its push already.
        if (savedInstanceState == null)
            checkFromPush();
    }

    /**
     * Copies the persisted login flag, and while online also the other-login flag and the user
     * info, into the UserManager singleton. When offline only the login flag is set, and any info
     * already in UserManager is left as it is.
     */
    private void initUserInfo() {
        boolean isOnline = ShareprefenceManager.getInstance(this).isOnline();
        UserManager.getInstance().setLogin(isOnline);
        if (isOnline) {
            UserManager
                    .getInstance()
                    .setOthersLogin(
                            ShareprefenceManager.getInstance(this)
                                    .isothsersOnline());
            UserManager.getInstance().setInfo(
                    ShareprefenceManager.getInstance(this).getUserInfo());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replaces the stored intent so that checkFromPush, which reads getIntent(), sees the new
        // extras instead of the launch intent.
        setIntent(intent);
        checkFromPush();
    }

    private void checkFromPush() {
        Intent intent = getIntent();
        boolean fromPush = intent.getBooleanExtra(_Key.KEY_ISFROMPUSH, false);
        if (fromPush) {
            // The incoming intent itself is retargeted, so every extra it carries is passed on to
            // ContentActivity unchanged.
            intent.setClass(this, ContentActivity.class);
            startActivity(intent);
        }

    }

    public void inflaterView() {
        titleView = findViewById(R.id.rll_title);
        txt_title = (TextView) findViewById(R.id.txt_title);
        btn_menu = findViewById(R.id.btn_menu);
        // This button shows the search icon, and onClick opens SearchActivity from it.
        btn_fontCtrl = findViewById(R.id.btn_fontseting);
        btn_fontCtrl.setBackgroundResource(R.drawable.titlebar_icon_search);
        btn_fontCtrl.setOnClickListener(this);
    }

    @Override
    public void handleFragmentEvent(int eventId, Bundle data) {
        super.handleFragmentEvent(eventId, data);
        switch (eventId) {

            case 1: // fragment added
                initTitle(data);
                break;

            case 3: // switch fragment
                toFragment(data);
                break;

            case 4: // back
                // Back pops one transaction when the back stack has entries. toFragment adds none,
                // so with only its fragments this finishes the activity.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Any id, known or not, first shows the title and hides the search button. Only home (1) shows
     * the button again, with the logo as background, while user (5) and setting (3) show a text
     * title on a transparent background. Other ids keep the previous text, and null data changes
     * nothing.
     */
    private void initTitle(Bundle data) {
        if (data != null) {
            txt_title.setVisibility(View.VISIBLE);
            btn_fontCtrl.setVisibility(View.GONE);
            int fragmentId = data.getInt(_Key.KEY_FRTID);
            switch (fragmentId) {
            case 1: { // home
                btn_fontCtrl.setVisibility(View.VISIBLE);
                txt_title.setText("");
                txt_title.setBackgroundResource(R.drawable.titlebar_logo);
                break;
            }
            case 5: { // user
                txt_title.setText(R.string.title_user);
                txt_title.setBackgroundColor(Color.TRANSPARENT);
                break;
            }
            case 3: { // setting
                txt_title.setText(R.string.title_setting);
                txt_title.setBackgroundColor(Color.TRANSPARENT);
                break;
            }

            default:
                break;
            }
        }

    }

    /**
     * Each branch first closes the menu if it is open. Content ids 1, 5 and 3 replace R.id.content
     * only when the current fragment is of another class, so picking the open page again keeps it.
     * Id 4 always puts a new MenuFragment in R.id.menu, id 2 starts SearchActivity, and other ids
     * or null data do nothing. commitAllowingStateLoss lets the replace run even after the
     * activity state was saved, but that change is then not saved.
     */
    private void toFragment(Bundle data) {
        if (data != null) {
            int fragmentId = data.getInt(_Key.KEY_FRTID);
            Fragment currentF = getSupportFragmentManager().findFragmentById(
                    R.id.content);
            switch (fragmentId) {

                case 1: { // home
                    toggled();
                    if (!(currentF instanceof FragmentHome)) {
                        // Refreshes the menu data before home is shown. This needs menuFragment to
                        // be set, which onCreate ensures by requesting id 4 first.
                        menuFragment.initData();
                        FragmentHome fHome = new FragmentHome();
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.content, fHome)
                                .commitAllowingStateLoss();
                    }
                    break;
                }
                case 4: { // menu
                    toggled();
                    menuFragment = new MenuFragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.menu, menuFragment)
                            .commitAllowingStateLoss();
                    break;
                }
                case 5: { // user
                    toggled();
                    if (!(currentF instanceof FragmentUser)) {
                        FragmentUser fUser = new FragmentUser();
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.content, fUser)
                                .commitAllowingStateLoss();
                    }
                    break;
                }
                case 3: { // setting
                    toggled();
                    if (!(currentF instanceof FragmentSetting)) {
                        FragmentSetting fSetting = new FragmentSetting();
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.content, fSetting)
                                .commitAllowingStateLoss();
                    }
                    break;
                }

                case 2: { // search
                    toggled();
                    startActivity(new Intent(this, SearchActivity.class));
                    break;
                }

                default:
                    break;
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        if (menuFragment != null) {
            menuFragment.initData();
        }
    }

    public void setListener() {
        btn_menu.setOnClickListener(this);
    }

    @Override
    public void addIgnoredView(View mView) {
        sm.addIgnoredView(mView);
    }

    @Override
    public void removeIgnoredView(View mView) {
        sm.removeIgnoredView(mView);
    }

    @Override
    public void toggled() {
        if (sm.isMenuShowing()) {
            toggle();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_fontseting:
                startActivity(new Intent(this, SearchActivity.class));
                break;

            case R.id.btn_menu:
                toggle();
                break;

            default:
                break;
        }
    }

    /**
     * Cubic ease-out, f(t) = (t-1)^3 + 1, giving f(0)=0, f(0.5)=0.875 and f(1)=1. Motion is fast
     * at first and slows near the end.
     */
    private Interpolator interp = new Interpolator() {

        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t + 1.0f;
        }
    };

    private void initSlidingMenu() {
        sm = getSlidingMenu();
        // The above view keeps 30% of the screen width while the menu is open. For example, 1080
        // px gives 324 px. _CommenUtil.initScreen(this) runs before this call in onCreate, and this
        // line reads _CommenUtil.width.
        sm.setBehindOffset(_CommenUtil.width * 3 / 10);
        // Shifts the menu canvas down by height × (1 - f(percentOpen)). When closed it sits a full
        // height below, half open it is 0.125 of the height down, and fully open it is in place,
        // so the menu rises from the bottom.
        sm.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
            @Override
            public void transformCanvas(Canvas canvas, float percentOpen) {
                canvas.translate(0,
                        canvas.getHeight()
                                * (1 - interp.getInterpolation(percentOpen)));
            }
        });
        // The empty transformer leaves the content view's canvas untransformed while the menu
        // moves.
        sm.setAboveCanvasTransformer(new SlidingMenu.CanvasTransformer() {

            @Override
            public void transformCanvas(Canvas canvas, float percentOpen) {

            }
        });
        sm.setTouchModeAbove(0);
    }

    /**
     * When _CommenUtil.isDoubleClick() returns true, the event is consumed here and nothing else
     * sees it. Otherwise back events go to the exit logic and are consumed, and all other keys
     * take the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isDoubleClick = _CommenUtil.isDoubleClick();
        if (!isDoubleClick) {
            int keycode = event.getKeyCode();
            if (keycode == KeyEvent.KEYCODE_BACK) {
                long time = System.currentTimeMillis();
                // Example: a press at 10 000 ms, more than 2 000 ms after the last hint, shows the
                // hint and stores 10 000. A press at 11 500 ms falls within the window and exits,
                // while one at 12 500 ms shows the hint again.
                if (time - mBackTime > 2 * 1000l) {
                    toast(R.string.tip_exit);
                    mCanExist = true;
                    mBackTime = time;
                } else if (mCanExist) {
                    exit();
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
        return true;

    }

    private void exit() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with ShareSDK.initSDK in onCreate.
        ShareSDK.stopSDK(this);
    }

}
