// Stand-in for the firebase-firestore-ktx extension DocumentSnapshot.toObject<T>().
package com.google.firebase.firestore.ktx

import com.google.firebase.firestore.DocumentSnapshot

inline fun <reified T> DocumentSnapshot.toObject(): T? = toObject(T::class.java)
