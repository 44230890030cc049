/*
 * Declares an empty serializable type with no fields or methods of its own.
 */
package com.cytanex.mywaterapp.data.entity;

import java.io.Serializable;

public class UserProfileObject implements Serializable {
}
