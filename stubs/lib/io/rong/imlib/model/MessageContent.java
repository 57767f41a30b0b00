// Stand-in for RongCloud IMLib's MessageContent: the content of a chat message.
package io.rong.imlib.model;

/**
 * Empty here; IMKit's MessageContent is Parcelable and declares encode.
 */
public abstract class MessageContent {
}
