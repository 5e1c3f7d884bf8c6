package com.valsadex.ieltspractice.model;

import java.io.Serializable;

/**
 * Serializable class with no fields or methods of its own.
 */
public class Itest24Category implements Serializable {
}
