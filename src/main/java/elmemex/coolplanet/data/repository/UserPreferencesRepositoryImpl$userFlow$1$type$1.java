/*
 * Gson type token for deserializing one UserDto.
 */
package elmemex.coolplanet.data.repository;

import com.google.gson.reflect.TypeToken;

import elmemex.coolplanet.data.dto.UserDto;

public final class UserPreferencesRepositoryImpl$userFlow$1$type$1 extends TypeToken<UserDto> {
}
