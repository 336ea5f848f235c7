/*
 * Stand-in for AndroidEventBus's @Subscriber (org.simple.eventbus): marks a one-parameter method
 * that EventBus.post(event, tag) calls on the main thread when the tag matches.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscriber {
	String tag();
}
