/*
 * Declares a public class with no fields or methods of its own.
 */
package com.cytanex.mywaterapp.api.responses.fitbit;

public class FitbitResponse {
}
