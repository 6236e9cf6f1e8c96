package messaging;

/** Handed in by the library's caller. */
public interface RegistrationClient {
}
