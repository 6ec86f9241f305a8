// Stand-in for Cloud Firestore: documents and snapshot listeners in memory.
package com.google.firebase.firestore

class FirebaseFirestore private constructor() {
    internal val documents = HashMap<String, Map<String, Any?>>()
    internal val listeners = HashMap<String, MutableList<EventListener<DocumentSnapshot>>>()

    fun collection(path: String) = CollectionReference(this, path)

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance() = instance
    }
}

class CollectionReference(private val db: FirebaseFirestore, private val path: String) {
    fun document(id: String) = DocumentReference(db, "$path/$id")
}

class DocumentReference(private val db: FirebaseFirestore, private val path: String) {
    fun set(data: Map<String, Any?>) {
        db.documents[path] = data
        // Calls listeners synchronously inside set, unlike Firestore, which delivers snapshots
        // later on the main thread.
        db.listeners[path].orEmpty().toList().forEach { it.onEvent(DocumentSnapshot(data), null) }
    }

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>) {
        db.listeners.getOrPut(path) { mutableListOf() }.add(listener)
        // Fires at once with the current state and synchronously, and returns nothing, unlike
        // Firestore, which returns a ListenerRegistration for removing the listener.
        listener.onEvent(DocumentSnapshot(db.documents[path]), null)
    }
}

class DocumentSnapshot(private val data: Map<String, Any?>?) {
    fun exists() = data != null
}

fun interface EventListener<T> {
    fun onEvent(value: T?, error: Exception?)
}
