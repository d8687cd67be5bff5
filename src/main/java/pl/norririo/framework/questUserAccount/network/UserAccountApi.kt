/*
 * Declares the Retrofit endpoints for sign-in, sign-up, the overall ranking and the user's quest
 * ranking, all of which exchange JSON bodies.
 */
package pl.norririo.framework.questUserAccount.network

import kotlinx.serialization.Serializable
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.ranking.RankingEntry
import pl.norririo.framework.questUserAccount.ranking.UserQuestRanking
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

@Serializable
internal data class SignInRequest(val login: String, val password: String)

@Serializable
internal data class SignUpRequest(val login: String, val password: String, val name: String)

@Serializable
internal data class SignInResponse(val token: String, val user: QuestUserData)

internal interface UserAccountApi {
    /**
     * The paths are relative, so Retrofit appends them to the base URL's path, which must end with
     * a slash.
     */
    @POST("users/sign-in")
    suspend fun signIn(@Body request: SignInRequest): Response<SignInResponse>

    @POST("users/sign-up")
    suspend fun signUp(@Body request: SignUpRequest): Response<SignInResponse>

    /**
     * The Response wrappers let callers read the status code instead of receiving an exception on
     * an error status.
     */
    @GET("ranking")
    suspend fun getRanking(): Response<List<RankingEntry>>

    @GET("users/me/quest-ranking")
    suspend fun getUserRankingForQuests(): Response<UserQuestRanking>
}
