package pl.norririo.framework.user_suggestions

import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import pl.norririo.framework.user_suggestions.model.SubmitItemRequest
import pl.norririo.treespot.wspolne_dziedzictwo_gra.AppTest
import pl.norririo.treespot.wspolne_dziedzictwo_gra.waitFor

@RunWith(RobolectricTestRunner::class)
class UserSuggestionControllerTest : AppTest() {

    private fun send(request: SubmitItemRequest, photo: File? = null): SubmitItemViewState {
        val controller = UserSuggestionController(MainScope(), GlobalContext.get().get())
        var state: SubmitItemViewState? = null
        controller.submitItemLiveData.observeForever { state = it }
        controller.sendItem(request, photo)
        waitFor { state?.isLoading == false }
        return state!!
    }

    @Test
    fun sentItemReachesTheServerAndGoesIdle() {
        val server = startServer()
        val photo = File.createTempFile("photo", ".jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        assertEquals(SubmitItemViewState(), send(SubmitItemRequest("Ławka", "Pod dębem", 50.06, 19.93), photo))
        val item = server.items.single()
        assertEquals("Ławka", item.fields["name"]!!.jsonPrimitive.content)
        assertArrayEquals(photo.readBytes(), item.photo)
    }

    @Test
    fun refusalListsErrorsAndServerDownShowsError() {
        val server = startServer()
        val errors = listOf("name is required", "description is required")
        assertEquals(SubmitItemViewState(showError = true, errors = errors), send(SubmitItemRequest(" ", "")))
        server.stop()
        assertEquals(SubmitItemViewState(showError = true), send(SubmitItemRequest("Ławka", "Pod dębem")))
        assertEquals(0, server.items.size)
    }
}
