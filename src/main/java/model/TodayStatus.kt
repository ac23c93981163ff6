package model

/**
 * The value StateSetterLambda kind 5 keeps in a screen's state; the screen whose lambda that kind
 * was is not in the tree, so nothing more of it is known.
 */
class TodayStatus
