package framework.common.base.main.ui.home.dialog

import android.view.animation.Animation
import androidx.fragment.app.DialogFragment

/** Dismisses [dialog] when its slide-out ends (not through dismiss(), which starts the slide-out). */
class DismissAnimationListener(private val dialog: DialogFragment) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) = dialog.dismissAllowingStateLoss()

    override fun onAnimationRepeat(animation: Animation) {}
}
