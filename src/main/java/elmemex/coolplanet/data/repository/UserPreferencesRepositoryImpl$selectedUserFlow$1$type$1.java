/*
 * Supplies Gson with a UserDto type token for deserializing a single user.
 */
package elmemex.coolplanet.data.repository;

import com.google.gson.reflect.TypeToken;

import elmemex.coolplanet.data.dto.UserDto;

public final class UserPreferencesRepositoryImpl$selectedUserFlow$1$type$1 extends TypeToken<UserDto> {
}
