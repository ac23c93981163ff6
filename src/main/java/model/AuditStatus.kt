package model

/**
 * Step of a submission in an audit's history, in stepper order.
 */
enum class AuditStatus {
    OPEN,
    DONE,
    CLOSED
}
