/*
 * Sends an item submission as a multipart POST to "items" through Retrofit. send encodes the
 * request as JSON into the "item" part and, when a photo file is given, adds it as a "photo" part.
 * The reply is decoded into SubmitItemResponse by the same Json instance, which ignores unknown
 * keys.
 */
package pl.norririo.framework.user_suggestions.networking

import java.io.File
import kotlinx.serialization.json.Json
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import pl.norririo.framework.user_suggestions.model.SubmitItemRequest
import pl.norririo.framework.user_suggestions.model.SubmitItemResponse
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

class RetrofitSubmitItemNetwork(baseUrl: String) : SubmitItemNetwork {

    internal interface ItemsApi {
        @Multipart
        @POST("items")
        suspend fun send(@Part("item") item: RequestBody, @Part photo: MultipartBody.Part?): SubmitItemResponse
    }

    private val json = Json { ignoreUnknownKeys = true }
    private val jsonType = MediaType.get("application/json")

    /**
     * Trimming and then adding one slash gives the base URL exactly one trailing slash, which
     * Retrofit requires; for example "api//" becomes "api/".
     */
    private val api: ItemsApi = Retrofit.Builder()
        .baseUrl(baseUrl.trimEnd('/') + "/")
        .addConverterFactory(json.asConverterFactory(jsonType))
        .build()
        .create(ItemsApi::class.java)

    override suspend fun send(request: SubmitItemRequest, photoFile: File?): SubmitItemResponse {
        val item = RequestBody.create(jsonType, json.encodeToString(SubmitItemRequest.serializer(), request))
        val photo = photoFile?.let {
            // The part is named "photo" and uses the file's own name; with no file it stays null,
            // and Retrofit leaves a null @Part out of the request.
            MultipartBody.Part.createFormData("photo", it.name, RequestBody.create(MediaType.get("image/*"), it))
        }
        return api.send(item, photo)
    }
}
