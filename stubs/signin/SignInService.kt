package signin

/**
 * Stand-in for the sign-in service (not rebuilt): any non-empty account and password sign in,
 * and the account becomes the user name.
 */
object SignInService {

    fun signIn(account: String, password: String): String? =
            if (account.isNotEmpty() && password.isNotEmpty()) account else null
}
