package pl.norririo.framework.user_suggestions.networking

import java.io.File
import pl.norririo.framework.user_suggestions.model.SubmitItemRequest
import pl.norririo.framework.user_suggestions.model.SubmitItemResponse

interface SubmitItemNetwork {
    /** Sends the item with its optional photo; throws when there is no answer. */
    suspend fun send(request: SubmitItemRequest, photoFile: File?): SubmitItemResponse
}
