package app.checklist2

/**
 * The UiResult family (SuccessResult, ErrorResult, LoadingResult) under the generic names some
 * callers give it; the type argument only documents what the success carries.
 */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias ResultState<T> = UiResult

@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias Resource<T> = UiResult

/** The payload of a successful call: the data of the [elmemex.coolplanet.data.dto.ApiResponse] a [SuccessResult] carries, else null. */
fun UiResult.apiData(): Any? = ((this as? SuccessResult)?.data as? elmemex.coolplanet.data.dto.ApiResponse<*>)?.data
