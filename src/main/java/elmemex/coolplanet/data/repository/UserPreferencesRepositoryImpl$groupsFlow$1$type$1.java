/*
 * Gives Gson the full List<UserGroupDto> type, which erasure would otherwise hide at runtime.
 */
package elmemex.coolplanet.data.repository;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import elmemex.coolplanet.data.dto.UserGroupDto;

public final class UserPreferencesRepositoryImpl$groupsFlow$1$type$1 extends TypeToken<List<? extends UserGroupDto>> {
}
