/*
 * The ordinals depend on position, so inserting or reordering constants changes the numbers the
 * chat list relies on.
 */
package com.obtalor.oneroof.chat

/**
 * Row kinds of the chat list. ChatBean.getItemType and ChatDetailsAdapter use the ordinals.
 */
enum class ChatItemType {
    UNKNOWN,
    TEXT_LEFT,
    TEXT_RIGHT,
    IMAGE_LEFT,
    IMAGE_RIGHT,
    VOICE_LEFT,
    VOICE_RIGHT,
    HOUSE_LEFT,
    HOUSE_RIGHT
}
