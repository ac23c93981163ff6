/*
 * Keeps List<UserDto> available at runtime so that Gson builds a typed list of users.
 */
package elmemex.coolplanet.data.repository;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import elmemex.coolplanet.data.dto.UserDto;

public final class UserPreferencesRepositoryImpl$usersFlow$1$type$1 extends TypeToken<List<? extends UserDto>> {
}
