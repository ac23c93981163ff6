/*
 * Captures List<BranchDto> as a runtime type, so Gson can deserialize a branch list despite type
 * erasure.
 */
package elmemex.coolplanet.data.repository;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import elmemex.coolplanet.data.dto.BranchDto;

public final class UserPreferencesRepositoryImpl$branchesFlow$1$type$1 extends TypeToken<List<? extends BranchDto>> {
}
