package app.checklist2

/**
 * The UiResult family (SuccessResult, ErrorResult, LoadingResult) under the generic names some
 * callers give it; the type argument only documents what the success carries.
 */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias ResultState<T> = UiResult

@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias Resource<T> = UiResult
