/*
 * Lets an EditText register just an after-change callback through a small builder, ignoring the
 * before-change and on-change events.
 */
package cn.briletia.gumpert.common.utils.ext.listener

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class TextWatcherDsl : TextWatcher {
    /**
     * Defaults to a no-op, so a watcher with no block set does nothing.
     */
    private var afterChanged: (Editable?) -> Unit = {}

    fun afterTextChanged(block: (Editable?) -> Unit) {
        afterChanged = block
    }

    override fun afterTextChanged(s: Editable?) = afterChanged(s)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}

/**
 * Each call adds a new watcher, and earlier watchers stay attached.
 */
fun EditText.afterTextChange(init: TextWatcherDsl.() -> Unit) = addTextChangedListener(TextWatcherDsl().apply(init))
