/*
 * A Gson TypeToken subclass whose captured type is fixed to Account.
 */
package com.cytanex.mywaterapp.libstorage

import com.google.gson.reflect.TypeToken
import com.cytanex.mywaterapp.libmodels.account.Account

class UserStoreImplGetAccountTypeToken : TypeToken<Account>()
