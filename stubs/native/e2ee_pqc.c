/*
 * Stand-in for the native e2ee_pqc library that com.calrivik.e2ee.PqcNative loads: its ML-KEM
 * encapsulation is handed on, through JNI, to BouncyCastle's ML-KEM (FIPS 203), the same
 * implementation the stand-in TV decapsulates with. Built by build.sh into target/native.
 */
#include <jni.h>

#define CHECK(x) if ((x) == NULL || (*env)->ExceptionCheck(env)) return NULL

/* Returns { encapsulation, shared secret }; the parameter set follows the public key's length. */
JNIEXPORT jobjectArray JNICALL
Java_com_calrivik_e2ee_PqcNative_nativeMlkemEncaps(JNIEnv *env, jobject self, jbyteArray publicKey) {
    jsize length = (*env)->GetArrayLength(env, publicKey);
    const char *set = length == 800 ? "ml_kem_512" : length == 1568 ? "ml_kem_1024" : "ml_kem_768";

    jclass paramsClass = (*env)->FindClass(env, "org/bouncycastle/crypto/params/MLKEMParameters");
    CHECK(paramsClass);
    jfieldID setField = (*env)->GetStaticFieldID(env, paramsClass, set, "Lorg/bouncycastle/crypto/params/MLKEMParameters;");
    CHECK(setField);
    jobject params = (*env)->GetStaticObjectField(env, paramsClass, setField);
    CHECK(params);

    jclass keyClass = (*env)->FindClass(env, "org/bouncycastle/crypto/params/MLKEMPublicKeyParameters");
    CHECK(keyClass);
    jmethodID keyInit = (*env)->GetMethodID(env, keyClass, "<init>", "(Lorg/bouncycastle/crypto/params/MLKEMParameters;[B)V");
    CHECK(keyInit);
    jobject key = (*env)->NewObject(env, keyClass, keyInit, params, publicKey);
    CHECK(key);

    jclass randomClass = (*env)->FindClass(env, "java/security/SecureRandom");
    CHECK(randomClass);
    jobject random = (*env)->NewObject(env, randomClass, (*env)->GetMethodID(env, randomClass, "<init>", "()V"));
    CHECK(random);

    jclass generatorClass = (*env)->FindClass(env, "org/bouncycastle/crypto/kems/MLKEMGenerator");
    CHECK(generatorClass);
    jobject generator = (*env)->NewObject(env, generatorClass,
        (*env)->GetMethodID(env, generatorClass, "<init>", "(Ljava/security/SecureRandom;)V"), random);
    CHECK(generator);
    jmethodID generate = (*env)->GetMethodID(env, generatorClass, "generateEncapsulated",
        "(Lorg/bouncycastle/crypto/params/AsymmetricKeyParameter;)Lorg/bouncycastle/crypto/SecretWithEncapsulation;");
    CHECK(generate);
    jobject result = (*env)->CallObjectMethod(env, generator, generate, key);
    CHECK(result);

    jclass resultClass = (*env)->FindClass(env, "org/bouncycastle/crypto/SecretWithEncapsulation");
    CHECK(resultClass);
    jobject encapsulation = (*env)->CallObjectMethod(env, result, (*env)->GetMethodID(env, resultClass, "getEncapsulation", "()[B"));
    CHECK(encapsulation);
    jobject secret = (*env)->CallObjectMethod(env, result, (*env)->GetMethodID(env, resultClass, "getSecret", "()[B"));
    CHECK(secret);

    jobjectArray out = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "[B"), NULL);
    CHECK(out);
    (*env)->SetObjectArrayElement(env, out, 0, encapsulation);
    (*env)->SetObjectArrayElement(env, out, 1, secret);
    return out;
}
