/*
 * A Fragment base: the layout from getLayoutId is inflated without attaching, and once the view
 * exists, initView, setListener and bindData run in that order. Every resume reapplies the status
 * bar with dark icons when needImmersionBar allows it.
 */
package cn.briletia.gumpert.main.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;

import app.core.main.base.log.track.AppTracker;

public abstract class BaseAppFragment extends Fragment {

    public abstract int getLayoutId();

    @NonNull
    public abstract String getPageName();

    /** 0 keeps the status bar as the theme draws it. */
    public int getStatusBarColorId() {
        return 0;
    }

    public boolean needImmersionBar() {
        return true;
    }

    public abstract void initView();

    public void setListener() {
    }

    public abstract void bindData();

    public void reportCommonClickEvent(@NonNull String position, @NonNull String name) {
        // Reported as position-name under the page name, for example "banner-close".
        AppTracker.INSTANCE.track(getPageName(), position + "-" + name);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setListener();
        bindData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needImmersionBar()) {
            ImmersionBar bar = ImmersionBar.with(this).statusBarDarkFont(true);
            // A color id of 0 skips statusBarColor; any other id is passed to it.
            if (getStatusBarColorId() != 0) bar.statusBarColor(getStatusBarColorId());
            bar.init();
        }
    }
}
