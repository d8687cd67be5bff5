package pl.norririo.framework.questUserAccount.network

import pl.norririo.framework.questUserAccount.ranking.RankingEntry
import pl.norririo.framework.questUserAccount.ranking.UserQuestRanking
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The game server's account calls; the bearer token is added by [UserAccountNetworking].
 */
internal interface UserAccountApi {
    @POST("users/sign-in")
    suspend fun signIn(@Body request: SignInRequest): Response<SignInResponse>

    @POST("users/sign-up")
    suspend fun signUp(@Body request: SignUpRequest): Response<SignInResponse>

    @GET("ranking")
    suspend fun getRanking(): Response<List<RankingEntry>>

    @GET("users/me/quest-ranking")
    suspend fun getUserRankingForQuests(): Response<UserQuestRanking>
}
