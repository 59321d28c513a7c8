// Stand-in for Firebase KTX (needs Google's servers): the receiver object of the Firebase.* extensions.
package com.google.firebase.ktx

object Firebase
