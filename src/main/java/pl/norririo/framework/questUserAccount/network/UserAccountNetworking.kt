/*
 * Implements the account service over Retrofit, where each call maps its HTTP response to a result
 * type and any thrown exception except cancellation to a failure value. An OkHttp interceptor asks
 * tokenProvider before every request and adds a bearer header only when a token comes back.
 */
package pl.norririo.framework.questUserAccount.network

import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.ranking.RankingResponse
import pl.norririo.framework.questUserAccount.ranking.UserRankingQuestResponse
import pl.norririo.library.userAccountLibrary.SignInResult
import pl.norririo.library.userAccountLibrary.UserAccountService
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/** The account calls over Retrofit, sending [tokenProvider]'s token as a bearer. */
class UserAccountNetworking(
    baseUrl: String,
    private val tokenProvider: () -> String?
) : UserAccountService<QuestUserData> {

    /**
     * Trimming the slashes and adding exactly one normalises the base URL, so both host/api and
     * host/api/ become host/api/, which satisfies Retrofit's trailing-slash rule.
     */
    private val api: UserAccountApi = Retrofit.Builder()
        .baseUrl(baseUrl.trimEnd('/') + "/")
        .client(OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
            val token = tokenProvider()
            val request = chain.request()
            // The token is read anew for each request, so the header follows the current session,
            // and when there is no token the request goes out unchanged.
            chain.proceed(
                if (token == null) request
                else request.newBuilder().header("Authorization", "Bearer $token").build()
            )
        }).build())
        .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory(MediaType.get("application/json")))
        .build()
        .create(UserAccountApi::class.java)

    /**
     * A 401 status is reported as Refused, while any other non-success status is reported as
     * Failure.
     */
    override suspend fun signIn(login: String, password: String): SignInResult<QuestUserData> =
        openSession(401) { api.signIn(SignInRequest(login, password)) }

    /**
     * A 409 status is reported as Refused.
     */
    override suspend fun signUp(login: String, password: String, name: String): SignInResult<QuestUserData> =
        openSession(409) { api.signUp(SignUpRequest(login, password, name)) }

    suspend fun getRanking(): RankingResponse =
        request(RankingResponse.Failure) {
            val response = api.getRanking()
            // A body counts only with a successful status, so a 500, or a 200 with no body, gives
            // ServerError with that code.
            response.body()?.takeIf { response.isSuccessful }
                ?.let { RankingResponse.Success(it) }
                ?: RankingResponse.ServerError(response.code())
        }

    suspend fun getUserRankingForQuests(): UserRankingQuestResponse {
        // Without a token the call is skipped and reported as Failure rather than being sent
        // unauthenticated.
        if (tokenProvider() == null) return UserRankingQuestResponse.Failure
        return request(UserRankingQuestResponse.Failure) {
            val response = api.getUserRankingForQuests()
            response.body()?.takeIf { response.isSuccessful }
                ?.let { UserRankingQuestResponse.Success(it) }
                ?: UserRankingQuestResponse.ServerError(response.code())
        }
    }

    private suspend fun openSession(
        refusedCode: Int,
        call: suspend () -> Response<SignInResponse>
    ): SignInResult<QuestUserData> = request(SignInResult.Failure) {
        val response = call()
        val body = response.body()
        when {
            // A successful status without a body gives Failure.
            response.isSuccessful && body != null -> SignInResult.Success(body.token, body.user)
            response.code() == refusedCode -> SignInResult.Refused
            else -> SignInResult.Failure
        }
    }

    /**
     * The function is inline so that call can suspend inside the caller's coroutine. Any
     * exception, such as an IOException or a JSON decoding error, becomes the failure value.
     */
    private inline fun <R> request(failure: R, call: () -> R): R =
        try {
            call()
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation propagating instead of reporting it as a
            // failure.
            throw e
        } catch (e: Exception) {
            failure
        }
}
