// Stand-in for Firebase Realtime Database: values in memory, by path.
package com.google.firebase.database

class FirebaseDatabase private constructor() {
    val values = HashMap<String, Any?>()
    fun getReference(path: String) = DatabaseReference(this, path)

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance() = instance
    }
}

class DatabaseReference(private val db: FirebaseDatabase, private val path: String) {
    fun child(path: String) = DatabaseReference(db, "${this.path}/$path")
    fun setValue(value: Any?) {
        // Only stores the object under the full path string, unlike Firebase, which serializes the
        // value and writes it to the server; values at parent or child paths are not updated.
        db.values[path] = value
    }
}
