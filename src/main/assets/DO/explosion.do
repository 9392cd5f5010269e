# explosion: quad TEXTURE ADD START END X0 Y0 X1 Y1 S0 S1 R0 G0 B0 A0 R1 G1 B1 A1
quad Particles/spark.png 1 0 600 0 0 0 0 0.36 1.2 1 0.6 0.2 1 1 0.6 0.2 0
quad Particles/spark.png 1 0 600 0 0 1.5 0 0.36 0.12 1 0.6 0.2 1 1 0.6 0.2 0
quad Particles/spark.png 1 0 600 0 0 -1.5 0 0.36 0.12 1 0.6 0.2 1 1 0.6 0.2 0
quad Particles/spark.png 1 0 600 0 0 0 1.5 0.36 0.12 1 0.6 0.2 1 1 0.6 0.2 0
quad Particles/spark.png 1 0 600 0 0 0 -1.5 0.36 0.12 1 0.6 0.2 1 1 0.6 0.2 0
