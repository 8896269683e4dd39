package com.baidu.travel.walkthrough.ui.event;

/**
 * Carries no state; only its type conveys meaning.
 */
public class Placeholder {

}
