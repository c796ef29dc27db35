package signin

/**
 * Stand-in for the sign-in service (not rebuilt): every account signs in and becomes the user name.
 */
object SignInService {

    fun signIn(account: String, password: String) = account
}
