package event

/**
 * Posted on EventBus when a bottom-bar tab is chosen; position is the tab's index, 0 to 4.
 */
class TabChangedEvent(val position: Int)
