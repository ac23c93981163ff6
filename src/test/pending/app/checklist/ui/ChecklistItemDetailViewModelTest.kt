// Pending (src/test/pending is not compiled): the refusal test of the item detail view model. Once
// ChecklistItemDetailCard (validateMandatoryInputs; it waits for AppUtils' canAccess) is in the build,
// this method moves into src/test/java/app/checklist/ui/ChecklistItemDetailViewModelTest.kt, whose
// setup (vm, db, await) it uses, with an import of android.os.Looper.

    @Test
    fun completingWithoutTheMandatoryAnswerIsRefused() {
        vm.loadItems(7, "Opening", "Daily", listOf(100), "Daily")
        await("the Room load") { !vm.isLoading.value && vm.filteredItems.value.isNotEmpty() }

        var refused: String? = null
        validateMandatoryInputs(vm.filteredItems.value.single(), { refused = it }, vm::submitCompletedTask)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("You must select Yes or No.", refused)
        assertEquals(emptyList<Any>(), runBlocking { db.submissionStatusDao().getAllPendingSubmissions() })
        assertEquals(ChecklistItemStatus.pending, vm.filteredItems.value.single().status)
    }
