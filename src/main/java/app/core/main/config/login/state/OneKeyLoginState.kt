package app.core.main.config.login.state

/** Progress of the carrier one-key login SDK: initialised, and the phone's number info fetched. */
object OneKeyLoginState {

    private var initSuccess = false
    private var phoneInfoFetched = false

    fun setInitSuccess(success: Boolean) {
        initSuccess = success
    }

    fun setPhoneInfoFetched(fetched: Boolean) {
        phoneInfoFetched = fetched
    }
}
