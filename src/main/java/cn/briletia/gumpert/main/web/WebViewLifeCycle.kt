/*
 * Declares the pause and resume callbacks a web component implements.
 */
package cn.briletia.gumpert.main.web

interface WebViewLifeCycle {
    fun onPause()
    fun onResume()
}
