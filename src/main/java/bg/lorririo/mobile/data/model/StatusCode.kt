package bg.lorririo.mobile.data.model

/**
 * HTTP status codes that repositories hand to presenters as results, for example the bolt-on
 * voucher charge, which reports response.code() on success.
 */
enum class StatusCode(val code: Int) {
    Created(201),
    Conflict(409),
    PreconditionFailed(412)
}
