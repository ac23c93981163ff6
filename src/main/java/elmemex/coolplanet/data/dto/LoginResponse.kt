package elmemex.coolplanet.data.dto

/**
 * The data of a successful login: the bearer token for the other calls and the user it belongs to.
 */
data class LoginResponse(
    val accessToken: String,
    val user: UserDto
)
