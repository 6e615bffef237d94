package stigma.premiumorderv;

/**
 * One row of the nearby clients list: a client record, of which the list shows code, name and
 * address.
 */
public class DetalleCliente extends ClaseCliente {
}
